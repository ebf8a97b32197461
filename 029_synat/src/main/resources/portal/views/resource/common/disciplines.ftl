<#import "/lib.ftl" as l>
<@l.page title="Resource common disciplines">
<@l.model/>
</@l.page>
