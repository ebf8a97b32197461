<#import "definitionForm.ftl" as f>
<@c.page "title.definition.add"><@f.form "/definitionRegistry/add"/></@c.page>
